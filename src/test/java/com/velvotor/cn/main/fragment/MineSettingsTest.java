/*
 * Exercises the settings reachable from the mine tab, each test building its own state through
 * TestSupport and MineScreens. It covers sharing by system sheet and by QR image, feedback,
 * sign-out, account deletion, the version check with its download to the installer, the service
 * phone and cache clearing, revoking consent on the older mine page, and the folder rename dialog.
 * Screens are driven by clicks, and the activities they start are built from the captured intents,
 * as Android would launch them. Outcomes are read from toasts, dialogs found by type, activity
 * results and the global Constants login fields.
 */
package com.velvotor.cn.main.fragment;

import static com.velvotor.cn.TestSupport.*;
import static com.velvotor.cn.main.fragment.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUtils;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velvotor.cn.R;
import com.velvotor.cn.TestSupport;
import com.velvotor.cn.app.Constants;
import com.velvotor.cn.app.YcApp;
import com.velvotor.cn.app.utils.Internet;
import com.velvotor.cn.main.Activity_Splash;
import com.velvotor.cn.main.MainActivity;
import com.velvotor.cn.main.custom.AuthDialog;
import com.velvotor.cn.main.mine.setting.activity.ActivityUserLogout;
import com.velvotor.cn.main.mine.setting.activity.Activity_CustomerFriends;
import com.velvotor.cn.main.mine.setting.activity.Activity_PbFeedback;
import com.velvotor.cn.main.mine.setting.activity.Activity_Setting_More2;
import com.velvotor.cn.main.mine.setting.dialog.RelationServiceDialog;
import com.velvotor.cn.main.mine.setting.dialog.ShareDialog;
import com.velvotor.cn.main.view.CustomCancelDialog;
import com.velvotor.cn.utils.SpManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Share, feedback, sign out, account deletion, version check, service phone, cache, revoke consent, rename dialog. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    @Test
    public void shareSendsTheServersLinkToTheSystemSheetOrAsQrCode() throws Exception {
        // Logs in before launching so the share entries are offered to a logged-in user.
        loginByPhone();
        ActivityController<MainActivity> home = launchMineTab();
        View page = minePage(home.get());
        // The link is fetched straight from the showQrCodeImg endpoint, so both share paths can be
        // compared with the server's own value.
        String link = JsonParser.parseString(call(l -> new Internet().showQrCodeImg(l))).getAsJsonObject().get("data").getAsString();

        // share is repeated inside the wait until the system sheet carries the link, since the
        // page may not have it on the first tap.
        TestSupport.waitUntil(() -> link.equals(share(home.get(), page, 0).getStringExtra(Intent.EXTRA_TEXT)));
        // Option 1 does not go to a system sheet; it starts Activity_CustomerFriends, which draws
        // the link as a QR bitmap.
        Intent qr = share(home.get(), page, 1);
        assertEquals(Activity_CustomerFriends.class.getName(), qr.getComponent().getClassName());
        Activity friends = Robolectric.buildActivity(Activity_CustomerFriends.class, qr).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) friends.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The pixels are copied row by row, with the stride equal to the width, into an int array
        // so ZXing can binarise them and decode the exact link.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // The app draws a pure code (no photo): without the hint the reader misreads about 1 in 400 links.
        assertEquals(link, new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        ActivityController<MainActivity> home = launchMineTab();
        // The ll_02 row on the mine page opens feedback; the intent it started is used to build
        // that screen.
        minePage(home.get()).findViewById(R.id.ll_02).performClick();
        Activity feedback = Robolectric.buildActivity(Activity_PbFeedback.class, started(home.get(), Activity_PbFeedback.class)).setup().get();

        // Submitting with nothing typed must toast 反馈内容不能为空 and keep the screen open.
        feedback.findViewById(R.id.tv_submit).performClick();
        TestSupport.waitUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("播放卡顿");
        feedback.findViewById(R.id.tv_submit).performClick();
        // Success shows as the screen finishing, and the thank-you toast is checked after that.
        TestSupport.waitUntil(feedback::isFinishing);
        assertEquals("提交成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutReturnsTheMineTabToNotLoggedIn() {
        loginByPhone();
        ActivityController<MainActivity> home = launchMineTab();
        View page = minePage(home.get());
        // The page refresh after phone login is asynchronous, so the header is waited on until it
        // shows the 用户 prefix.
        TestSupport.waitUntil(() -> text(page, R.id.tv_nikename).startsWith("用户"));

        page.findViewById(R.id.iv_setting_more).performClick();
        // The settings button uses startActivityForResult, so the intent comes from the for-result
        // queue; the same intent is reused to deliver the result.
        Intent intent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        Activity_Setting_More2 settings = Robolectric.buildActivity(Activity_Setting_More2.class, intent).setup().get();
        settings.findViewById(R.id.tv_cancel).performClick();
        // tap waits until the confirm view of the cancel dialog has its click listener, then
        // clicks it.
        tap(dialog(CustomCancelDialog.class), R.id.iv_right);
        TestSupport.waitUntil(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Separately built activities are not linked, so receiveResult hands the settings result
        // to MainActivity, which resets the header and the VIP line.
        shadowOf(home.get()).receiveResult(intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("未登录", text(page, R.id.tv_nikename));
        assertEquals("登录后查看", text(page, R.id.tv_vip_day));
        assertFalse(Constants.USER_LOGIN);
    }

    @Test
    public void accountDeletionNeedsTheAgreementTick() {
        loginByPhone();
        // Settings is built on its own; the deletion screen is reached through its ll_logout row,
        // which is also started for a result.
        Activity_Setting_More2 settings = Robolectric.buildActivity(Activity_Setting_More2.class).setup().get();
        settings.findViewById(R.id.ll_logout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        ActivityUserLogout logout = Robolectric.buildActivity(ActivityUserLogout.class, intent).setup().get();

        // Without the agreement tick, confirm only toasts and the user stays logged in.
        logout.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先阅读并同意本政策", ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.USER_LOGIN);

        logout.findViewById(R.id.iv_agree).performClick();
        logout.findViewById(R.id.tv_confirm).performClick();
        tap(dialog(CustomCancelDialog.class), R.id.iv_right);
        // The finish and the 注销成功 toast are awaited together because the deletion call is
        // asynchronous.
        TestSupport.waitUntil(() -> logout.isFinishing() && "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());
        // Deletion clears the login flag, sets the uuid to an empty string and sets the cached
        // user info to null.
        assertFalse(Constants.USER_LOGIN);
        assertEquals("", Constants.uuid);
        assertNull(Constants.userInfoBean);
    }

    @Test
    public void versionCheckShowsTheUpdateDialogOnlyForANewerVersionAndItsDownloadGoesToTheInstaller() throws Exception {
        TestSupport.startServer();
        YcApp app = YcApp.getInstances();
        Activity_Setting_More2 settings = Robolectric.buildActivity(Activity_Setting_More2.class).setup().get();
        // The settings screen checks the version by itself when it starts; 有新版本 appears only once
        // that reply has arrived.
        TestSupport.waitUntil(() -> "有新版本".equals(text(settings.getWindow().getDecorView(), R.id.tv_new_version)));

        settings.findViewById(R.id.ll_version_update).performClick();
        // The update offer is an AlertDialog whose message is the release note from the server.
        AlertDialog update = dialog(AlertDialog.class);
        assertEquals("v2 修复已知问题,优化播放体验", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // Robolectric binds no service: hand FileDownloader's download service to it as Android would.
        Service downloads = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        // A bindService call on the application now gets this binder for the download service's
        // component, so the download started by the positive button can run.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, downloads.getClass()), downloads.onBind(null));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent is started from the application context, so the application's shadow
        // is polled, not the activity's.
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the last segment of the intent's URI is looked up under the app's root
        // path and must hold the downloaded body.
        File apk = new File(AppUtils.getAppRootPath(app), install.getData().getLastPathSegment());
        assertEquals("placeholder apk, versionCode 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Raising the installed versionCode to 2 means the same server reply is no longer newer,
        // so the second check only toasts 已经是最新版本 and the update dialog is not showing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        settings.findViewById(R.id.ll_version_update).performClick();
        TestSupport.waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isShowing());
    }

    @Test
    public void settingsShowTheServicePhoneAndClearTheCache() throws Exception {
        TestSupport.startServer();
        Activity_Setting_More2 settings = Robolectric.buildActivity(Activity_Setting_More2.class).setup().get();
        // A 4096-byte file under the app's root path gives the cache something to clear; its
        // absence afterwards proves that the clear removed it.
        File download = new File(AppUtils.getAppRootPath(settings), "update_2.apk");
        Files.write(download.toPath(), new byte[4096]);

        // The click is repeated inside the wait because the phone number may not be loaded yet;
        // each pass opens the dialog and reads tv_phone.
        TestSupport.waitUntil(() -> {
            settings.findViewById(R.id.ll_07).performClick();
            return "400-800-6688".equals(text(dialog(RelationServiceDialog.class).getWindow().getDecorView(), R.id.tv_phone));
        });
        settings.findViewById(R.id.ll_clear_cache).performClick();
        // After clearing, the size label reads 0 KB and the success toast is shown.
        assertEquals("0 KB", text(settings.getWindow().getDecorView(), R.id.tv_length));
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(download.exists());
    }

    @Test
    public void revokeConsentOnTheOldMinePageSendsTheNextLaunchToTheConsentDialog() {
        TestSupport.startServer();
        // The no_first_open flag is set first, so the later consent dialog can only come from the
        // revocation.
        SpManager.startWrite(YcApp.getInstances(), Constants.SP_NAME).putBoolean("no_first_open", true).commit();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The older Fm_Page_Setting is hosted in a bare AppCompatActivity, and commitNow adds it
        // at once so its views exist for the click below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fm_Page_Setting()).commitNow();

        host.findViewById(R.id.ll_06).performClick();
        // Confirming in AuthDialog starts the splash and finishes the host.
        dialog(AuthDialog.class).findViewById(R.id.tv_confirm).performClick();
        started(host, Activity_Splash.class);
        assertTrue(host.isFinishing());

        // A fresh splash launch must then show a dialog whose text mentions 《隐私政策》.
        Robolectric.buildActivity(Activity_Splash.class).setup();
        Dialog consent = dialog(Dialog.class);
        assertTrue(((TextView) consent.findViewById(R.id.tv_sercurity)).getText().toString().contains("《隐私政策》"));
    }

    @Test
    public void renameDialogRefusesAnEmptyOrTakenNameAndRenamesOnDisk() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Two real directories exist, so one can be renamed and the other supplies a name that is
        // already taken.
        File a = new File(host.getFilesDir(), "a"), b = new File(host.getFilesDir(), "b");
        assertTrue(a.mkdirs() && b.mkdirs());
        AtomicReference<String> named = new AtomicReference<>();
        // The dialog gets a's path and the callback records the new name; its input starts filled
        // with a's name.
        CustomCancelDialog rename = new CustomCancelDialog(host, "fold_rename", "重命名", a.getPath(), named::set);
        rename.show();
        EditText input = rename.findViewById(R.id.et_input);
        assertEquals("a", input.getText().toString());

        // Both refusals keep the dialog open: an empty name toasts 文件名称不能为空, and b toasts 文件名称相同.
        for (String name : new String[]{"", "b"}) {
            input.setText(name);
            tap(rename, R.id.iv_right);
            assertEquals(name.isEmpty() ? "文件名称不能为空" : "文件名称相同", ShadowToast.getTextOfLatestToast());
            assertTrue(rename.isShowing());
        }
        input.setText("c");
        // A plain performClick is enough here because tap has already waited for the listener; the
        // free name c renames a on disk, reaches the callback and closes the dialog.
        rename.findViewById(R.id.iv_right).performClick();
        assertEquals("c", named.get());
        assertTrue(new File(host.getFilesDir(), "c").isDirectory() && !a.exists());
        assertFalse(rename.isShowing());
    }

    /** Taps 分享好友 and picks the option; returns the intent it starts. */
    private static Intent share(MainActivity main, View page, int option) {
        // On the mine page this row opens ShareDialog, and the option picks either the system
        // sheet or the QR view.
        page.findViewById(R.id.ll_version_update).performClick();
        dialog(ShareDialog.class).findViewById(option == 0 ? R.id.tv_share_system : R.id.tv_share_qr).performClick();
        // The started intent is taken at once, so each call consumes the intent produced by its
        // own pick.
        return shadowOf(main).getNextStartedActivity();
    }
}
