/*
 * Robolectric tests that drive the home-school chat screens from the main activity and check their
 * effects in three places: the IM client's stored conversations, the toasts and shares the app
 * records, and the request log of the backend server each test signs in to. Most tests start from
 * parentsSignedInToIm, where the first tap on a parent only signs the teacher in to IM; a second
 * tap on the same row opens the conversation. The server is replaced in one test, so the field
 * always holds the one to stop, and every test ends by closing its screens and logging out of IM.
 */
package com.pelbelor.enteacher.aphone.activity.homeschool;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.adapter.ConversationMsgAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.ConversationMsgEntity;
import com.pelbelor.enteacher.aphone.fragment.homeschool.HomeSchoolFragment;
import com.pelbelor.enteacher.aphone.jmessage.JMessageUtil;
import com.pelbelor.enteacher.aphone.jmessage.ShareContent2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Home-school chat from the home page's entry: the class's parents; a message to one of them, one to
 * all of them and a recommended article reach the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSchoolChatTest {
    /**
     * The server this test signed in to; aTeachersSecondClassListsItsOwnParents swaps it for a
     * second one, so stop() always stops the current one.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("homeschool");
    }

    @After
    public void stop() {
        // Screens are closed while the server still answers, and the IM logout comes last so the
        // next test's first tap on a parent has to sign in again.
        Screen.closeAll();
        server.stop();
        JMessageUtil.logout();
    }

    /** The home-school page of the home entry, signed in to the IM by a first tap on a parent, as the page asks for. */
    private MainHomeSchoolActivity parentsSignedInToIm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // The entry reads as the code names it (家校互动), as does the morning-inspection one (晨读巡查).
        assertEquals("家校互动 晨读巡查", ((TextView) ((ViewGroup) main.findViewById(R.id.home_chart)).getChildAt(1)).getText() + " "
                + ((TextView) ((ViewGroup) main.findViewById(R.id.home_chengcha)).getChildAt(1)).getText());
        // Screen.next can only find the home-school activity once the click has started it and the
        // looper has run.
        main.findViewById(R.id.home_chart).performClick();
        Screen.idle();
        MainHomeSchoolActivity home = Screen.next(main, MainHomeSchoolActivity.class);
        // The parent list loads from the server after the screen opens, so the test waits for its
        // first row before checking the counts next to it.
        Screen.await(() -> Screen.texts(home).contains("李妈妈（李明的妈妈）"));
        assertTrue(Screen.texts(home).contains("班级家长：2人"));
        assertTrue(Screen.texts(home).contains("班号：100001"));
        RecyclerView parents = home.findViewById(R.id.rv_conversation);
        // This first tap is the one that signs in to IM; the tests tap the same row again to open
        // the chat.
        parents.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screen.await(() -> JMessageClient.getMyInfo() != null);
        assertEquals("t1001", JMessageClient.getMyInfo().getUserName());
        // Exactly one registration request shows that the sign-in asked the server to add the IM
        // user once.
        assertEquals(1, server.requests("message.sendtalkmessage.addimmessageuser").size());
        return home;
    }

    @Test
    public void typedMessageShowsInTheConversationAndBlankOneIsNotSent() throws Exception {
        MainHomeSchoolActivity home = parentsSignedInToIm();
        RecyclerView parents = home.findViewById(R.id.rv_conversation);
        // The second tap on the first parent, now signed in, opens the conversation with p2001.
        parents.findViewHolderForAdapterPosition(0).itemView.performClick();
        ConversationDetailActivity chat = Screen.next(home, ConversationDetailActivity.class);
        // The conversation loads its messages on the main looper, so 300 ms of the app's time are
        // let pass before reading the screen.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("李妈妈", Screen.texts(chat).get(0));

        EditText input = chat.findViewById(R.id.et_comment);
        // Three spaces count as blank: the send click stores nothing, and the conversation stays
        // empty.
        input.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        Screen.idle();
        assertTrue(JMessageClient.getSingleConversation("p2001").getAllMessage().isEmpty());

        input.setText("明天带水彩笔");
        chat.findViewById(R.id.btn_send).performClick();
        Screen.idle();
        List<Message> stored = JMessageClient.getSingleConversation("p2001").getAllMessage();
        assertEquals(1, stored.size());
        assertEquals("明天带水彩笔", ((TextContent) stored.get(0).getContent()).getText());
        assertTrue(Screen.texts(chat).contains("明天带水彩笔"));
        // A sent message clears the input, which is left as the empty string.
        assertEquals("", input.getText().toString());

        // The parent's answer comes in through the IM and shows below it.
        JMessageClient.receiveMessage("p2001", new TextContent("好的，谢谢老师"));
        Screen.idle();
        assertTrue(Screen.texts(chat).contains("好的，谢谢老师"));

        // A longer conversation opens on its newest page; scrolling up brings the older ones, each once.
        chat.finish();
        // With the sent message and the answer already stored, these 13 make 15 in all, more than
        // the chat shows at first.
        for (int i = 1; i <= 13; i++) JMessageClient.receiveMessage("p2001", new TextContent("第" + i + "条"));
        parents.findViewHolderForAdapterPosition(0).itemView.performClick();
        ConversationDetailActivity longer = Screen.next(home, ConversationDetailActivity.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView shown = longer.findViewById(R.id.rv_message);
        // Each scroll to the top, followed by an idle, loads an older page. Scrolling twice
        // reaches all 15 rows, and 15 distinct ids mean no message was added twice.
        shown.scrollToPosition(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        shown.scrollToPosition(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        List<ConversationMsgEntity> rows = ((ConversationMsgAdapter) shown.getAdapter()).getData();
        assertEquals(15, rows.size());
        assertEquals(15, rows.stream().map(row -> row.message.getId()).distinct().count());
    }

    @Test
    public void olderPageAfterASentMessageShowsEachMessageOnce() throws Exception {
        MainHomeSchoolActivity home = parentsSignedInToIm();
        // %02d pads the numbers, so the texts run from "01 条" to "13 条".
        for (int i = 1; i <= 13; i++) JMessageClient.receiveMessage("p2001", new TextContent(String.format("%02d 条", i)));
        RecyclerView parents = home.findViewById(R.id.rv_conversation);
        parents.findViewHolderForAdapterPosition(0).itemView.performClick();
        ConversationDetailActivity chat = Screen.next(home, ConversationDetailActivity.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((EditText) chat.findViewById(R.id.et_comment)).setText("明天带水彩笔");
        chat.findViewById(R.id.btn_send).performClick();
        Screen.idle();
        RecyclerView shown = chat.findViewById(R.id.rv_message);
        shown.scrollToPosition(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        List<ConversationMsgEntity> rows = ((ConversationMsgAdapter) shown.getAdapter()).getData();
        assertEquals(JMessageClient.getSingleConversation("p2001").getAllMessage().stream().map(Message::getId).collect(Collectors.toList()),
                rows.stream().map(row -> row.message.getId()).collect(Collectors.toList()));
    }

    @Test
    public void aTeachersSecondClassListsItsOwnParents() throws Exception {
        // The first server is stopped before the second teacher signs in; the new one is kept in
        // the field so stop() shuts it down.
        server.stop();
        server = Screen.signedIn("homeschool-second", "13800000010", "secret010");
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.home_chart).performClick();
        Screen.idle();
        MainHomeSchoolActivity home = Screen.next(main, MainHomeSchoolActivity.class);
        ViewPager classes = home.findViewById(R.id.vp_class);
        // Both class pages exist only after the class list arrives, so the test waits for an
        // adapter count of 2 before turning to the second page.
        Screen.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setCurrentItem(1);
        Screen.idle();
        Fragment second = ((FragmentPagerAdapter) classes.getAdapter()).getItem(1);
        // The fragment of page 1 carries class 182 in its arguments, and its parent list must be
        // the one shown.
        assertEquals(182, ((ClassListEntity) second.getArguments().getSerializable(HomeSchoolFragment.CLASS_KEY)).class_id);
        Screen.await(() -> Screen.textsOf(second.getView()).contains("班级家长：1人"));
        assertTrue(Screen.textsOf(second.getView()).contains("周妈妈（周青青的妈妈）"));
        assertTrue(Screen.textsOf(second.getView()).contains("班号：100182"));
    }

    @Test
    public void groupMessageReachesEveryParentAndEmptyOneIsRefused() throws Exception {
        MainHomeSchoolActivity home = parentsSignedInToIm();
        home.findViewById(R.id.cv_send_message).performClick();
        SendMessageByGroupActivity send = Screen.next(home, SendMessageByGroupActivity.class);
        TextView sendButton = send.findViewById(R.id.am_right_tv);
        assertEquals("发送", sendButton.getText().toString());
        // With no content, the send click only shows a toast; p2002's conversation stays empty.
        sendButton.performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertTrue(JMessageClient.getSingleConversation("p2002").getAllMessage().isEmpty());

        ((EditText) send.findViewById(R.id.et_content)).setText("周五家长会");
        sendButton.performClick();
        Screen.idle();
        // Both parents of the class get exactly one copy of the group message.
        for (String parent : new String[] {"p2001", "p2002"}) {
            List<Message> stored = JMessageClient.getSingleConversation(parent).getAllMessage();
            assertEquals(1, stored.size());
            assertEquals("周五家长会", ((TextContent) stored.get(0).getContent()).getText());
        }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // A successful send finishes the screen, and the home page lists the message.
        assertTrue(send.isFinishing());
        assertTrue(Screen.texts(home).contains("周五家长会"));
    }

    @Test
    public void chosenArticleIsSentToEveryParent() throws Exception {
        MainHomeSchoolActivity home = parentsSignedInToIm();
        home.findViewById(R.id.cv_recommend_article).performClick();
        RecommendArticleActivity articles = Screen.next(home, RecommendArticleActivity.class);
        Screen.await(() -> Screen.texts(articles).contains("陪孩子读书的十分钟"));
        assertTrue(Screen.texts(articles).contains("家庭教育"));
        View share = articles.findViewById(R.id.tv_share_article);
        // Sharing stays disabled until an article is selected. Selecting the first row enables it,
        // and its button then reads 移除.
        assertFalse(share.isEnabled());
        RecyclerView list = articles.findViewById(R.id.rv_article);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_select).performClick();
        assertTrue(share.isEnabled());
        Screen.await(() -> Screen.texts(articles).contains("移除"));
        assertTrue(Screen.texts(articles).contains("移除"));

        share.performClick();
        Screen.idle();
        // The share dialog's ll_hyw entry is the one that sends the article to every parent as an
        // IM message.
        Screen.inDialog(R.id.ll_hyw).performClick();
        Screen.idle();
        for (String parent : new String[] {"p2001", "p2002"}) {
            List<Message> stored = JMessageClient.getSingleConversation(parent).getAllMessage();
            assertEquals(1, stored.size());
            // The article arrives as custom content, and ShareContent2 wraps it to read the title
            // back.
            assertEquals("陪孩子读书的十分钟", new ShareContent2((CustomContent) stored.get(0).getContent()).getTitle());
        }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertNull(Screen.inDialog(R.id.ll_hyw));
        // The article list was fetched with the tag shown on the screen.
        assertEquals("家庭教育", server.requests("article.articleinfo.getarticlelistbytag").get(0).get("tag_name").getAsString());

        // To WeChat: the server makes the article's share link, which goes to the share service.
        int before = UMShareAPI.getShares().size();
        share.performClick();
        Screen.idle();
        Screen.inDialog(R.id.ll_wechat).performClick();
        Screen.await(() -> UMShareAPI.getShares().size() > before);
        ShareAction shared = UMShareAPI.getShares().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertTrue(((UMWeb) shared.getMedia()).toUrl().contains("guid=s-301"));
        assertEquals("王老师请你免费读，名额有限，速抢！", ((UMWeb) shared.getMedia()).getTitle());
        // The share link the server made for article a-301 carries guid s-301, and the title names
        // the teacher.
        assertEquals("a-301", server.requests("article.sharearticle.sharegrabarticle").get(0).get("article_guid").getAsString());
    }
}
