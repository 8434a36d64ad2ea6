// Part of the provider server stand-in (see ProviderServer): the actions of the app's Params screens.
package ru.seltevo.myprovider.stub;

final class ParamsActions {
    private ParamsActions() {
    }

    static void register(ProviderServer server) {
    }
}
