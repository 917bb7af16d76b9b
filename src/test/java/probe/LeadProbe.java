package probe;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkCategoryActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkSteps;
import com.pelbelor.enteacher.aphone.activity.me.MainMessageActivity;
import com.pelbelor.enteacher.aphone.activity.me.MeSteps;
import com.pelbelor.enteacher.aphone.activity.me.SettingActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeadProbe {
    @Test
    public void voices() throws Exception {
        androidx.appcompat.app.AppCompatActivity a = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.baidu.live.LiveApplication.init(a.getApplication());
        com.baidu.arview.fakevoice.FakeVoiceDialog d = new com.baidu.arview.fakevoice.FakeVoiceDialog(a);
        d.show();
        Screen.idle();
        Screen.png(d.getWindow().getDecorView(), 480, 800, new File("/tmp/probe/voices.png"));
    }

    @Test
    public void homework() throws Exception {
        BackendServer s = Screen.signedIn("homework-assign");
        HomeworkCategoryActivity c = HomeworkSteps.contentPage();
        Screen.png(c.getWindow().getDecorView(), 480, 800, new File("/tmp/probe/homework.png"));
        s.stop();
    }

    @Test
    public void messagesAndSettings() throws Exception {
        BackendServer s = Screen.signedIn("messages");
        MainActivity main = MeSteps.meTab();
        main.findViewById(R.id.ll_msg).performClick();
        MainMessageActivity m = Screen.next(main, MainMessageActivity.class);
        Screen.await(() -> Screen.texts(m).contains("您的认证已通过"));
        Screen.png(m.getWindow().getDecorView(), 480, 800, new File("/tmp/probe/messages.png"));
        s.stop();
    }
}
