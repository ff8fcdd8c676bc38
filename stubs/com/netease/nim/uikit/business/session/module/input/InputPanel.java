// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): the chat input bar (actions toggle, text box, send button), built in code.
package com.netease.nim.uikit.business.session.module.input;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.util.List;

public class InputPanel {

    public Container container;

    public List<BaseAction> actions;

    public EditText messageEditText;

    private final Button sendMessageButton;

    private final LinearLayout actionsLayout;

    /**
     * Builds only a "+" button, a text box and a send button, plus a row of action buttons, in
     * code; the UI kit's own panel also offers emoji and voice input.
     */
    public InputPanel(Container container, LinearLayout parent, List<BaseAction> actions) {
        this.container = container;
        this.actions = actions;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
        Context context = parent.getContext();
        LinearLayout bar = new LinearLayout(context);
        Button moreButton = new Button(context);
        moreButton.setText("+");
        moreButton.setOnClickListener(v -> toggleActions());
        messageEditText = new EditText(context);
        sendMessageButton = new Button(context);
        sendMessageButton.setText("发送");
        sendMessageButton.setOnClickListener(v -> onTextMessageSend());
        bar.addView(moreButton);
        bar.addView(messageEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendMessageButton);
        actionsLayout = new LinearLayout(context);
        actionsLayout.setVisibility(View.GONE);
        parent.addView(bar);
        parent.addView(actionsLayout);
    }

    private void onTextMessageSend() {
        String text = messageEditText.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        if (container.proxy.sendMessage(MessageBuilder.createTextMessage(container.account, container.sessionType, text))) {
            messageEditText.setText("");
        }
    }

    private void toggleActions() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
            return;
        }
        actionsLayout.removeAllViews();
        for (final BaseAction action : actions) {
            Button button = new Button(actionsLayout.getContext());
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(v -> action.onClick());
            actionsLayout.addView(button);
        }
        actionsLayout.setVisibility(View.VISIBLE);
    }

    public void setBottonClickable(boolean clickable) {
        sendMessageButton.setEnabled(clickable);
    }
}
