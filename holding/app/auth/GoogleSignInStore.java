/*
 * Reads the stored default sign-in account from a dedicated SharedPreferences file through one
 * lazily created shared instance. getInstance creates that instance once under a class-wide lock.
 * getDefaultSignInAccount then makes two lookups through getStoredValue: the first returns an
 * account id, and the second returns the JSON saved under a key built from that id. Each lookup
 * holds the instance's own lock.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class GoogleSignInStore {
  public static final Lock instanceLock = new ReentrantLock();
  public static GoogleSignInStore instance;
  public final SharedPreferences prefs;
  public final Lock lock;

  public GoogleSignInStore(Context appContext) {
    this.lock = new ReentrantLock();
    this.prefs = appContext.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  /**
   * Requires a non-null context. The first call fixes the instance to that context's application
   * context, and later calls return the same instance whatever context they pass.
   */
  public static GoogleSignInStore getInstance(Context context) {
    Objects.requireNonNull(context, "null reference");
    instanceLock.lock();

    GoogleSignInStore result;
    try {
      if (instance == null) {
        instance = new GoogleSignInStore(context.getApplicationContext());
      }

      result = instance;
    } finally {
      instanceLock.unlock();
    }

    return result;
  }

  public GoogleSignInAccount getDefaultSignInAccount() {
    String accountId = getStoredValue("defaultGoogleSignInAccount");
    if (!TextUtils.isEmpty(accountId)) {
      GoogleSignInAccount account = null;
      int length = String.valueOf(accountId).length();
      // The 19-character prefix plus the colon is 20 characters, so this capacity fits the whole
      // key without growing.
      StringBuilder keyBuilder = new StringBuilder(length + 20);
      String prefix = "googleSignInAccount";
      String json = getStoredValue(keyBuilder.append(prefix).append(":").append(accountId).toString());
      if (json != null) {
        try {
          account = GoogleSignInAccount.w(json);
        }
        catch (JSONException e) {
          // an unparsable stored account is treated as absent
        }
      }

      return account;
    }
    else {
      return null;
    }
  }

  public final String getStoredValue(String key) {
    this.lock.lock();

    try {
      return this.prefs.getString(key, null);
    } finally {
      this.lock.unlock();
    }
  }
}
