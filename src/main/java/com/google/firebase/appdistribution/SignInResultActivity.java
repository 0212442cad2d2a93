/*
 * Activity that, when created, requires a SignInManager instance to exist and then closes itself
 * at once.
 */
package com.google.firebase.appdistribution;

import android.os.Bundle;

import base.BaseActivity;
import signin.SignInManager;

import java.util.Objects;

public class SignInResultActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Throws NullPointerException if getInstance() returns null, so finish() is never reached.
    Objects.requireNonNull(SignInManager.getInstance());
    finish();
  }
}
