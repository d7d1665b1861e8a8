package com.client.ui;

import com.belbedex.app.SplashActivity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The type of the "permissions" preference: a JSON list of permission names. */
public class TypeHolder extends TypeToken<List<String>> {

    public TypeHolder(SplashActivity activity) {
    }
}
