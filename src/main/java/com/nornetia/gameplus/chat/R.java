package com.nornetia.gameplus.chat;

public final class R {
}
