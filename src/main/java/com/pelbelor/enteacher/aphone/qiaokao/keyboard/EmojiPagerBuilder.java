/*
 * Splits the emoji text list into grid pages of twenty, adds a delete cell at the end of each
 * page, and wires each grid's clicks to edit the given EditText. The constructor loads the list
 * and calls createPages, which sets pageCount; createPage reads pageCount to find the last page.
 * Each call to createPages builds new views. Tapping an emoji inserts its text at the cursor and
 * re-renders the whole text as a spannable. Tapping the delete cell removes a whole emoji token,
 * or one character, before the cursor.
 */
package com.pelbelor.enteacher.aphone.qiaokao.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.pelbelor.enteacher.aphone.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerBuilder {

    //每页数量
    private static int PAGE_SIZE = 20;

    private Context context;

    private EditText editText;

    private List<String> emojis;

    private int type;

    private int pageCount;

    public EmojiPagerBuilder(int type, Context mContext, EditText etInput) {
        context = mContext;
        editText = etInput;
        this.type = type;
        emojis = EmojiData.getEmojisForType(type);
        createPages();
    }

    private void onEmojiClick(EmojiGridAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        String emojiName = adapter.getItem(position);
        if (emojiName == "[删除]") {
            deleteEmoji();
        } else {
            insertEmoji(emojiName);
        }
    }

    private void deleteEmoji() {
            if (!TextUtils.isEmpty(editText.getText())) {
                //光标位置
                int selection = editText.getSelectionStart();
                if (selection > 0) {
                    String text = editText.getText().toString();
                    String text2 = text.substring(selection - 1, selection);
                    // Example: for "hi[smile]" with the cursor at 9, start is 2 and s is
                    // "[smile]". If that is a known emoji text, all seven characters are removed;
                    // otherwise only the "]" is.
                    if ("]".equals(text2)) {//如果前一个字符为"]",则认定一个表情
                        if (selection < text.length()) {
                            // Cutting the text at the cursor makes lastIndexOf find the "[" before
                            // the cursor, not one further along.
                            text = text.substring(0, selection);
                        }
                        int start = text.lastIndexOf("[");
                        if (start != -1) {
                            CharSequence s = text.substring(start, selection);
                            if (EmojiData.getAllEmojis().contains(s)) {
                                editText.getEditableText().delete(start, selection);
                                return;
                            }
                        }
                        editText.getEditableText().delete(selection - 1, selection);
                    } else {
                        editText.getEditableText().delete(selection - 1, selection);
                    }
                }
            }

    }

    /**
     * 演示插入表情
     *
     * @param emojiName
     */
    private void insertEmoji(String emojiName) {
        int curIndex = editText.getSelectionStart();// 获取当前光标的位置
            String old = editText.getText().toString();
            StringBuilder sb = new StringBuilder(old);
            sb.insert(curIndex, emojiName);    //光标所在位置插入文字
            // The whole text is rebuilt as a spannable so the new emoji text is drawn as an image.
            // The cursor is then placed just past the inserted text.
            editText.setText(EmojiData.buildSpannable(type, sb.toString(), editText.getTextSize()));
            //设置光标位置
            editText.setSelection(curIndex + emojiName.length());
    }

    public View createPage(int index) {
        List<String> datas = new ArrayList<>();
        View view = View.inflate(context, R.layout.keyboard_container_gridview, null);
        GridView gridView = (ExpandGridView) view.findViewById(R.id.eg_gridView);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        List<String> expressions;
        // The last page takes whatever is left. With 45 emojis, pageCount is 3: page 1 holds items
        // 0-19, page 2 holds 20-39 and page 3 holds 40-44, each followed by the delete cell.
        if (index == pageCount) {
            expressions = emojis.subList((index - 1) * PAGE_SIZE, emojis.size());
        } else {
            expressions = emojis.subList((index - 1) * PAGE_SIZE, PAGE_SIZE * index);
        }
        datas.addAll(expressions);
        datas.add("[删除]");
        EmojiGridAdapter adapter = new EmojiGridAdapter(type, context, index, datas);
        gridView.setAdapter(adapter);//设置表情
        gridView.setOnItemClickListener(((parent, itemView, position, id) -> this.onEmojiClick(adapter, parent, itemView, position, id)));
        return view;
    }

    /**
     * 每页固定20个笑脸图标
     *
     * @return
     */
    public List<View> createPages() {
        List<View> pages = new ArrayList<>();
        // Rounds up so a partial last page still counts; an empty list gives 0 pages.
        pageCount = (int) Math.ceil(emojis.size() * 1.0f / PAGE_SIZE);
        for (int i = 1; i <= pageCount; i++) {
            pages.add(createPage(i));
        }
        return pages;
    }

}
