package com.nornetia.greport;

public final class R {
}
