/*
 * Empty package-private class that declares no members.
 */
package com.cyvarel.lanbaoclean.notification;

class NotificationStub {
}
