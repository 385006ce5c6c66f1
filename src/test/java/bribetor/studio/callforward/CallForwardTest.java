/*
 * Drives the menu, the three forwarding forms and the status screen under Robolectric, checking
 * the ACTION_CALL intents their buttons start, the toasts they show and whether each screen
 * finishes. The helpers chain: menu() builds the main screen, open() clicks a button and starts
 * the screen it asked for, and submit() fills and sends a form, so a test can walk from the menu
 * to a dial. Each test begins with CALL_PHONE granted; the tests about refusal revoke it before
 * building any screen.
 */
package bribetor.studio.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallForwardTest {

    private static final int[] MENU_BUTTONS = {R.id.not_reach, R.id.busy, R.id.all, R.id.status, R.id.stop};
    private static final Class<?>[] FORMS = {Bribetor_Call_Forward_Not_Reach_Service.class, Bribetor_Call_Forward_Busy_Service.class, Bribetor_Call_Forward_All_Service.class};

    @Before
    public void grantCalls() {
        // Granted before every test, so menu() asks for nothing at setup; a test that needs the
        // request or the refusal toast must deny the permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private Bribetor_Call_Forward_MainActivity menu() {
        return Robolectric.buildActivity(Bribetor_Call_Forward_MainActivity.class).setup().get();
    }

    /** Clicks a button and starts the screen that it asked for, as the system would. */
    private <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns and gives null when none is queued,
        // which is how the tests check that nothing was dialed.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the very intent that was started, so it sees any extras the
        // caller put there.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private Intent submit(Activity form, String number) {
        ((EditText) form.findViewById(R.id.number)).setText(number);
        form.findViewById(R.id.submit).performClick();
        // Null here means the form started nothing, either because the number was rejected or
        // because the permission was missing.
        return shadowOf(form).getNextStartedActivity();
    }

    private void assertForwardSet(Activity form, String data) {
        // Ten digits, the length the forms accept; the nine-digit case is tested below.
        Intent call = submit(form, "9876543210");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(data, call.getDataString());
        assertTrue(form.isFinishing());
        assertEquals("Forward Number Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuShowsSizedButtonsLoadsAnAdAndAsksToCall() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Bribetor_Call_Forward_MainActivity menu = menu();
        // Integer arithmetic scales 610 px of a 1080 px design to the device, so a 720 px wide
        // screen gives 720*610/1080 = 439200/1080 = 406, with the remainder dropped.
        int width = menu.getResources().getDisplayMetrics().widthPixels * 610 / 1080;
        for (int button : MENU_BUTTONS) {
            assertEquals(width, ((LinearLayout.LayoutParams) menu.findViewById(button).getLayoutParams()).width);
        }
        // InterstitialAd reports loaded as soon as loadAd has been called, so this checks that the
        // menu asked for an ad.
        assertTrue(menu.mInterstitialAd.isLoaded());
        PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        assertEquals(100, request.requestCode);
    }

    @Test
    public void permissionIsAskedAgainOnlyAfterADenialThatMayAskAgain() {
        Bribetor_Call_Forward_MainActivity menu = menu();
        String[] asked = {Manifest.permission.CALL_PHONE};
        menu.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // Empty arrays are what Android delivers when the request is interrupted; this call must
        // not throw or ask again.
        menu.onRequestPermissionsResult(100, new String[0], new int[0]);
        // "Don't ask again": asking would be denied at once, over and over.
        menu.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Still null after a grant, an interrupted result and a denial without rationale, so none
        // of these three made the menu ask again.
        assertNull(shadowOf(menu).getLastRequestedPermission());
        // With a rationale allowed the denial was not "Don't ask again", so the same result must
        // now trigger a fresh request.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        menu.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(shadowOf(menu).getLastRequestedPermission());
    }

    @Test
    public void notReachableFormForwardsWithCode62() {
        // The trailing "#" is carried percent-encoded as "%23" in the data string.
        assertForwardSet(open(menu(), R.id.not_reach, Bribetor_Call_Forward_Not_Reach_Service.class), "tel:**62*9876543210%23");
    }

    @Test
    public void busyFormForwardsWithCode67AndShowsTheInterstitial() {
        Bribetor_Call_Forward_Busy_Service form = open(menu(), R.id.busy, Bribetor_Call_Forward_Busy_Service.class);
        assertForwardSet(form, "tel:**67*9876543210%23");
        // Only show() turns isLoaded back to false, so a false value after submitting matches the
        // interstitial having been shown.
        assertFalse(form.mInterstitialAd.isLoaded());
    }

    @Test
    public void allCallsFormForwardsWithCode21() {
        assertForwardSet(open(menu(), R.id.all, Bribetor_Call_Forward_All_Service.class), "tel:**21*9876543210%23");
    }

    @Test
    public void formsDialNothingForAShortOrEmptyNumber() {
        for (Class<?> screen : FORMS) {
            // Nine digits, one short, and the empty string must both be rejected with the same
            // toast.
            for (String number : new String[]{"987654321", ""}) {
                Activity form = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                assertNull(submit(form, number));
                assertFalse(form.isFinishing());
                assertEquals("Enter correct mobile number", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void nothingIsDialedWithoutTheCallPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Bribetor_Call_Forward_MainActivity menu = menu();
        // Clears the queue so an earlier start cannot be mistaken for the stop button's dial.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.stop).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Call permission denied", ShadowToast.getTextOfLatestToast());
        for (Class<?> screen : FORMS) {
            Activity form = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertNull(submit(form, "9876543210"));
            assertFalse(form.isFinishing());
        }
        // The status screen checks the permission inside dial(), so its button must start nothing
        // either.
        Bribetor_Call_Forward_Status status = Robolectric.buildActivity(Bribetor_Call_Forward_Status.class).setup().get();
        status.findViewById(R.id.all).performClick();
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    @Test
    public void statusScreenAsksForEachForwardingState() {
        Bribetor_Call_Forward_Status status = open(menu(), R.id.status, Bribetor_Call_Forward_Status.class);
        int[] buttons = {R.id.not_reach, R.id.busy, R.id.all};
        // Each "#" of "*#62#" and the others is encoded, giving "%23" twice per code.
        String[] data = {"tel:*%2362%23", "tel:*%2367%23", "tel:*%2321%23"};
        for (int i = 0; i < buttons.length; i++) {
            status.findViewById(buttons[i]).performClick();
            Intent call = shadowOf(status).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(data[i], call.getDataString());
        }
        // Several checks in a row leave the status screen open; only back closes it.
        assertFalse(status.isFinishing());
        status.findViewById(R.id.back).performClick();
        assertTrue(status.isFinishing());
    }

    @Test
    public void stopButtonCancelsAllForwarding() {
        Bribetor_Call_Forward_MainActivity menu = menu();
        menu.findViewById(R.id.stop).performClick();
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // "##002#" with every "#" encoded as "%23".
        assertEquals("tel:%23%23002%23", call.getDataString());
        assertEquals("Number Successfully Remove", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonClosesTheFormAndLeavesTheMenu() {
        Bribetor_Call_Forward_MainActivity menu = menu();
        Activity form = open(menu, R.id.all, Bribetor_Call_Forward_All_Service.class);
        form.findViewById(R.id.back).performClick();
        assertTrue(form.isFinishing());
        assertFalse(menu.isFinishing());
    }
}
