package com.ai.addxbase;

/**
 * The push channel a registration token belongs to, as the addx cloud is told it.
 */
public enum PushType {
    PUSH_XG,
    PUSH_FCM
}
