package com.ads.collaboration.chat;

public class ChatHelper {
}
