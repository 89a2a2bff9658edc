package util

/** Whether the my-account page reads the bundled my_logout.json instead of the server. */
fun isMyAccountMocked(): Boolean = false

/** Whether the notification settings read the bundled notifications*.json instead of the server. */
fun isNotificationMocked(): Boolean = false
