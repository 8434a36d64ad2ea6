package ru.seltevo.myprovider.utils

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Filled by the Utils toast calls and drained one message per timer tick.
 */
@Volatile
var messageQueue: ConcurrentLinkedQueue<ToastMessage> = ConcurrentLinkedQueue<ToastMessage>()
