// Part of the provider server stand-in (see ProviderServer): the actions of the app's LimitStatus screens.
package ru.seltevo.myprovider.stub;

final class LimitStatusActions {
    private LimitStatusActions() {
    }

    static void register(ProviderServer server) {
    }
}
