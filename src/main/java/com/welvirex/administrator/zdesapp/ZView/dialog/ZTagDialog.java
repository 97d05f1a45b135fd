/*
 * Shows a dialog for picking up to maxTagsize tags. The upper flex-wrapped list holds the chosen
 * tags and the lower one holds suggestions fetched from the server, while a text field with an add
 * button lets the user type new tags. Typed and suggested tags both go through addListData, which
 * rejects empty and duplicate values, enforces the limit, and keeps the "n / max" counter and its
 * color current. Both adapters wrap arrayList and arrayList2 directly, so each change to those
 * lists is followed by notifyDataSetChanged. On confirm, the chosen list is handed to the CallBack
 * and the dialog closes.
 */
package com.welvirex.administrator.zdesapp.ZView.dialog;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.adapter.yyrview.ZTabAdapter;
import com.welvirex.administrator.zdesapp.adapter.yyrview.ZTabAdapter2;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.article.ArticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ZTagDialog {
    /**
     * Maximum number of characters key_txt accepts, applied through a LengthFilter in initView.
     */
    private int maxlenght = 10;
    private android.app.Activity context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View view;
    private TextView tagnum_lab;
    private EditText key_txt;
    private RecyclerView recyclerView, recyclerView2;
    private ZBaseAdapter adapter, adapter2;
    private CallBack callBack;

    /**
     * The whole view is built and the keyword request started at construction time, so suggestions
     * can arrive before show() is called.
     */
    public ZTagDialog(android.app.Activity context) {
        this.context = context;
        initView();
    }

    /**
     * Although these are declared after the constructor, their initializers run before the
     * constructor body, so the lists exist when initView hands them to the adapters. arrayList
     * holds the chosen tags and arrayList2 the suggestions.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private ArrayList<String> arrayList2 = new ArrayList<>();
    private int maxTagsize = 5;

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.popup_dialog_tag, null);
        builder = new AlertDialog.Builder(context).setView(view);
        dialog = builder.create();

        key_txt = view.findViewById(R.id.key_txt);

        tagnum_lab = view.findViewById(R.id.tagnum_lab);
        // The counter starts gray and turns red only when addListData refuses an add because the
        // limit is reached.
        tagnum_lab.setTextColor(context.getResources().getColor(R.color.gray_11));


        adapter = new ZTabAdapter(arrayList);
        adapter.setOnItemChildClickListener(new itemChildClickEvent());

        recyclerView = view.findViewById(R.id.recyclerView);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // WRAP lets tags flow onto new rows instead of staying on one line.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter2 = new ZTabAdapter2(arrayList2);
        adapter2.setOnItemClickListener(new onChildClickEvent2());
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(context);
        layoutManager2.setFlexWrap(FlexWrap.WRAP);
        recyclerView2.setLayoutManager(layoutManager2);
        recyclerView2.setAdapter(adapter2);

        key_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlenght)});

        initEvent();
        onGetKey();
    }

    private void onGetKey() {
        // Results are applied inside runOnUiThread so the suggestion list and adapter are changed
        // on the UI thread. An unsuccessful model, a failed status check or a JSONException leaves
        // the suggestions unchanged.
        new ArticleOkhttp(context).getKeyword(new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(final OkhttpModel model) {
                if (model.getSuccess()) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ZJson.Builder builder = new ZJson.Builder(model.getBody());
                                if (!builder.getBoolInt("status", 1)) return;
                                // The body is read as a "msg" array whose elements each carry a
                                // "title" string, and each title is appended in array order.
                                JSONArray array = builder.getJSONArray("msg");
                                for (int i = 0; i < array.length(); i++) {
                                    builder = new ZJson.Builder(array.get(i));
                                    arrayList2.add(builder.getString("title"));
                                }
                                adapter2.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void addListData(String value) {
        // Null or empty input, as judged by ZString.isNull, is ignored silently, and a duplicate
        // only shows a toast.
        if (ZString.isNull(value)) {
            return;
        }
        if (arrayList.contains(value)) {
            ZToast.toast(context, "您已添加改标签");
            return;
        }
        // Example with maxTagsize 5: with 4 tags, index is 4, so the tag is added and the counter
        // reads "5 / 5". A further add sees index 5, adds nothing and turns the counter red.
        int index = arrayList.size();
        if (index < maxTagsize) {
            tagnum_lab.setTextColor(context.getResources().getColor(R.color.gray_11));
            arrayList.add(value);
            adapter.notifyDataSetChanged();
            // The input is cleared only after a successful add, so text that was a duplicate or
            // hit the limit stays in the field.
            key_txt.setText(null);
            tagnum_lab.setText((index + 1) + " / " + maxTagsize);
        }
        if (index < 0 || index >= maxTagsize) {
            tagnum_lab.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    private void initEvent() {
        view.findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZViewUtils.Delayed(view);
                // The add button passes the field's raw text, so all filtering happens in
                // addListData.
                addListData(key_txt.getText().toString());
            }
        });
        view.findViewById(R.id.disagree_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.agree_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZViewUtils.Delayed(view);
                // The callback receives arrayList itself, not a copy, so later changes made
                // through this dialog are visible to the receiver.
                if (callBack != null)
                    callBack.Success(arrayList);
                dialog.dismiss();
            }
        });
    }

    public ZTagDialog show() {
        // The counter is refreshed here because setDataList does not update it.
        tagnum_lab.setText(arrayList.size() + " / " + maxTagsize);
        dialog.show();
        return this;
    }

    public ZTagDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    public ZTagDialog onAgreeEvent(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Implemented by callers and passed to onAgreeEvent. Success is called only from the confirm
     * button, and only when a callback has been set.
     */
    public static abstract class CallBack {

        public abstract void Success(ArrayList<String> list);

    }

    private class itemChildClickEvent implements ZView.OnItemChildClickListener {
        @Override
        public void onItemChildClick(View view, int position, Object objData) {
            adapter.onRemoveItem(position);
            // The count is recomputed from arrayList after onRemoveItem rather than decremented
            // from a stored number.
            tagnum_lab.setText(arrayList.size() + " / " + maxTagsize);
            // A removal always leaves room below the limit.
            tagnum_lab.setTextColor(context.getResources().getColor(R.color.gray_11));
        }
    }

    private class onChildClickEvent2 implements ZView.OnItemClickListener<String> {

        @Override
        public void onItemClick(View view, int position, String data) {
            // Null suggestions are skipped here, and empty ones are still filtered by addListData.
            if (data == null) return;
            addListData(data);
        }

    }


    /**
     * Replaces the chosen tags with the elements of value, and a null value leaves them untouched.
     * No limit or duplicate check is applied, so a list longer than maxTagsize is kept as given.
     */
    public ZTagDialog setDataList(List<String> value) {
        if (value != null) {
            arrayList.clear();
            for (String s : value) {
                arrayList.add(s);
            }
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Affects only later adds and the counter text, and existing tags above a lower limit are not
     * removed. Call this before show() so the counter shows the new maximum.
     */
    public ZTagDialog setMaxTagSize(int maxTagSize) {
        this.maxTagsize = maxTagSize;
        return this;
    }
}
