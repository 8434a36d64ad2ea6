// Part of the provider server stand-in (see ProviderServer): the actions of the app's Notification screens.
package ru.seltevo.myprovider.stub;

final class NotificationActions {
    private NotificationActions() {
    }

    static void register(ProviderServer server) {
    }
}
