package com.just.agentweb;

/** Stand-in for AgentWeb's page client: android.webkit's. */
public class WebViewClient extends android.webkit.WebViewClient {
}
