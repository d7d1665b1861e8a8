package com.just.agentweb;

/** Stand-in for AgentWeb's chrome client: android.webkit's. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
