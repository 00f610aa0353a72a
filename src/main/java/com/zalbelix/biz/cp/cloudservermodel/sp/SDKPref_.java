/*
 * Typed access to the "SDKPref" shared-preferences file, one reader method and one editor method
 * per key declared in SDKPref. Reads go through the outer class, whose fields return a stored
 * value or a fixed default. Writes go through an editor from edit(): its fields chain puts on the
 * same editor until the caller commits them through EditorHelper's apply(). The key strings in the
 * outer class and in the editor must match exactly, or values written under one name are never
 * read back under the other.
 */
package com.zalbelix.biz.cp.cloudservermodel.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SDKPref_
  extends SharedPreferencesHelper
{
  
  /**
   * Mode 0 is Context.MODE_PRIVATE, so only this app can open the file. Every SDKPref_ built from
   * any Context shares the same underlying preferences.
   */
  public SDKPref_(Context context) {
    super(context.getSharedPreferences("SDKPref", 0));
  }

  /**
   * Each call returns a new editor. Puts on one editor are not seen by reads until that editor is
   * applied.
   */
  public SDKPrefEditor_ edit() {
    return new SDKPrefEditor_(getSharedPreferences());
  }

  public StringPrefField accessToken() {
    // Every string key defaults to "", so an unset value and a stored empty string read the same;
    // callers that test for "not logged in" or "no device id" can only check for empty.
    return stringField("accessToken", "");
  }

  public StringPrefField userId() {
    return stringField("userId", "");
  }

  public StringPrefField phoneNum() {
    return stringField("phoneNum", "");
  }

  public StringPrefField password() {
    return stringField("password", "");
  }

  public StringPrefField realName() {
    return stringField("realName", "");
  }

  public StringPrefField nickName() {
    return stringField("nickName", "");
  }

  public StringPrefField province() {
    return stringField("province", "");
  }

  public StringPrefField city() {
    return stringField("city", "");
  }

  public StringPrefField district() {
    return stringField("district", "");
  }

  public StringPrefField portraitUrl() {
    return stringField("portraitUrl", "");
  }

  public StringPrefField mobileDeviceId() {
    return stringField("mobileDeviceId", "");
  }

  public StringPrefField deviceUniqueId() {
    return stringField("deviceUniqueId", "");
  }

  public StringPrefField clientId() {
    return stringField("clientId", "");
  }

  public StringPrefField deviceTopic() {
    return stringField("deviceTopic", "");
  }

  public StringPrefField company() {
    return stringField("company", "");
  }

  public StringPrefField industry() {
    return stringField("industry", "");
  }

  public StringPrefField deviceType() {
    return stringField("deviceType", "");
  }

  public StringPrefField cookie() {
    return stringField("cookie", "");
  }

  public StringPrefField email() {
    return stringField("email", "");
  }

  public LongPrefField homeStartTime() {
    // Defaults to 0L when never written, so 0 means no start time was recorded.
    return longField("homeStartTime", 0L);
  }

  public StringPrefField searchHistory() {
    return stringField("searchHistory", "");
  }

  public IntPrefField projectChildPermission() {
    // Defaults to 0 when never written; a stored 0 can't be told apart from a missing value.
    return intField("projectChildPermission", 0);
  }

  /**
   * Writes values for the keys of SDKPref_. Each field's put returns this editor, so several keys
   * can be set in one chain before a single apply.
   */
  public static final class SDKPrefEditor_
    extends EditorHelper<SDKPref_.SDKPrefEditor_>
  {
    /**
     * Package-private, so callers get an editor only through SDKPref_.edit().
     */
    SDKPrefEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> accessToken() {
      // The key must stay identical to the reader's "accessToken"; renaming it on one side only
      // leaves old values unread.
      return stringField("accessToken");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> userId() {
      return stringField("userId");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> phoneNum() {
      return stringField("phoneNum");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> password() {
      return stringField("password");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> realName() {
      return stringField("realName");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> nickName() {
      return stringField("nickName");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> province() {
      return stringField("province");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> city() {
      return stringField("city");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> district() {
      return stringField("district");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> portraitUrl() {
      return stringField("portraitUrl");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> mobileDeviceId() {
      return stringField("mobileDeviceId");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> deviceUniqueId() {
      return stringField("deviceUniqueId");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> clientId() {
      return stringField("clientId");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> deviceTopic() {
      return stringField("deviceTopic");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> company() {
      return stringField("company");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> industry() {
      return stringField("industry");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> deviceType() {
      return stringField("deviceType");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> cookie() {
      return stringField("cookie");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> email() {
      return stringField("email");
    }

    public LongPrefEditorField<SDKPref_.SDKPrefEditor_> homeStartTime() {
      // Writes a long, matching the reader's longField. Writing another type under the same key
      // makes the typed read fail.
      return longField("homeStartTime");
    }

    public StringPrefEditorField<SDKPref_.SDKPrefEditor_> searchHistory() {
      return stringField("searchHistory");
    }

    public IntPrefEditorField<SDKPref_.SDKPrefEditor_> projectChildPermission() {
      // Writes an int, matching the reader's intField with its default of 0.
      return intField("projectChildPermission");
    }
  }

}
