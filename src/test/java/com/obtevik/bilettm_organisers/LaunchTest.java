package com.obtevik.bilettm_organisers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obtevik.bilettm_organisers.activities.EventsActivity;
import com.obtevik.bilettm_organisers.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherSendsLoggedOutUserToLogin() {
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
