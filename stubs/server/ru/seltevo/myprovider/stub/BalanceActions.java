// Part of the provider server stand-in (see ProviderServer): the actions of the app's Balance screens.
package ru.seltevo.myprovider.stub;

final class BalanceActions {
    private BalanceActions() {
    }

    static void register(ProviderServer server) {
    }
}
