/*
 * Checks resources that screens depend on: AppTheme must resolve the app's primary colour and hide
 * the title bar, a few row ids must keep exact numbers, and some layouts must inflate with the
 * expected width and masked password input.
 */
package com.norretia.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.support.v7.appcompat.R.attr;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What every screen rests on: the resource package under AppTheme and the ids code names by number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appThemeIsAnAppCompatThemeWithTheAppColours() {
        Application app = RuntimeEnvironment.getApplication();
        ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.AppTheme);
        // Indexes 0 and 1 of the result follow the order of the requested attributes, colorPrimary
        // and then windowNoTitle.
        TypedArray a = themed.obtainStyledAttributes(new int[]{attr.colorPrimary, attr.windowNoTitle});
        assertEquals(app.getResources().getColor(R.color.colorPrimary), a.getColor(0, 0));
        assertEquals(true, a.getBoolean(1, false));
        a.recycle();
        // getString throws for a missing resource, so reaching the assertion already shows the
        // string exists.
        assertNotNull(app.getString(R.string.setting_backend_base_url));
    }

    @Test
    public void myDossierRowIdsKeepTheNumbersItsOnClickUses() {
        // These literals fail the test as soon as regenerated resources give the rows different
        // numbers.
        assertEquals(2131755404, R.id.rl_mydossier_photo);
        assertEquals(2131755406, R.id.rl_name);
        assertEquals(2131755408, R.id.rl_certification);
        assertEquals(2131755410, R.id.rl_email);
        assertEquals(2131755212, R.id.rl_birthday);
    }

    @Test
    public void forecastDaysSitSideBySideAndNewPasswordsAreTypedHidden() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
                inflater.inflate(R.layout.item_whether_detail, new FrameLayout(app), false).getLayoutParams().width);
        View reset = inflater.inflate(R.layout.sdk_activity_reset_pwd, null);
        View find = inflater.inflate(R.layout.sdk_activity_find_pwd_second, null);
        for (View field : new View[]{reset.findViewById(R.id.reset_pwd_ac_et_1), reset.findViewById(R.id.reset_pwd_ac_et_2),
                find.findViewById(R.id.find_pwd_2_et_pwd_1), find.findViewById(R.id.find_pwd_2_et_pwd_2)}) {
            // Each of the four new-password fields must mask its input as it is typed.
            assertTrue(((TextView) field).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }
}
