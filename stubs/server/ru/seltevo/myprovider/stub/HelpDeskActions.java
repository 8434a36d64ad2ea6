// Part of the provider server stand-in (see ProviderServer): the actions of the app's HelpDesk screens.
package ru.seltevo.myprovider.stub;

final class HelpDeskActions {
    private HelpDeskActions() {
    }

    static void register(ProviderServer server) {
    }
}
