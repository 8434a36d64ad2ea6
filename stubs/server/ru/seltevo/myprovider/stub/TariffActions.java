// Part of the provider server stand-in (see ProviderServer): the actions of the app's Tariff screens.
package ru.seltevo.myprovider.stub;

final class TariffActions {
    private TariffActions() {
    }

    static void register(ProviderServer server) {
    }
}
