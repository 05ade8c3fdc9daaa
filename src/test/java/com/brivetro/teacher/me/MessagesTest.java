package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MessageDao;
import com.brivetro.teacher.Utils.MessagesHttpUtils;
import com.brivetro.teacher.activity.me.MessageCenterActivity;
import com.brivetro.teacher.javabean.MessageTypeBean;
import com.brivetro.teacher.service.MessageService;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J75 message centre and J76 unread-count polling. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** J76: the service the main screen binds fetches the messages into ts_messages; two of three are unread. */
    @Test
    public void pollingStoresMessagesAndCountsUnread() throws Exception {
        Session.login();
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        ((MessageService.MessageServiceBinder) service.onBind(null)).fetchMessagesNow();
        Session.waitFor(() -> new MessageDao().getUnreadCount() > 0);
        assertEquals(2, new MessageDao().getUnreadCount());
    }

    /** J75: the centre lists the server's types with their messages; deleting one reaches the server. */
    @Test
    public void centreListsTypesAndDeletes() throws Exception {
        Session.login();
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        ((MessageService.MessageServiceBinder) service.onBind(null)).fetchMessagesNow();
        Session.waitFor(() -> new MessageDao().getUnreadCount() > 0);
        ResourceTest.bind(MessageService.class);
        AppRunner.start(Session.intent(MessageCenterActivity.class));
        Session.waitFor(() -> new MessageDao().getMessageTypes().size() == 2);
        List<MessageTypeBean> types = new MessageDao().getMessageTypes();
        assertTrue(types.stream().anyMatch(t -> "系统通知".equals(t.getTypeName())));

        final String[] reply = {null};
        new MessagesHttpUtils(Session.app()).readMessage(3, new MessagesHttpUtils.MessageReadCallback() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onError(String msg) {
                reply[0] = msg;
            }
        });
        Session.waitFor(() -> reply[0] != null);
        JsonObject third = AppRunner.server().state.list("messages").get(2).getAsJsonObject();
        assertTrue(third.get("deleted").getAsInt() == 1);
    }
}
