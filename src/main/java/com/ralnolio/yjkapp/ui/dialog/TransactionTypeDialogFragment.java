/*
 * Shows a full-width dialog pinned to the top of the window, holding a three-column grid of
 * transaction types. The list given to newInstance is held by reference and wrapped in a
 * TransactionTypeAdapter in onCreate. The caller gets that adapter through
 * getTransactionTypeAdapter in order to receive clicks.
 */
package com.ralnolio.yjkapp.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.TransactionTypeList;
import com.ralnolio.yjkapp.ui.mine.adapter.TransactionTypeAdapter;

import java.util.List;

/**
 * 交易类型 (订单状态) 选择框: 页面给出类型列表 (带选中状态), 通过 getTransactionTypeAdapter 接收点击
 */
public class TransactionTypeDialogFragment extends DialogFragment {

    /**
     * Set directly by newInstance rather than through arguments, so it is the caller's own list
     * object.
     */
    private List<TransactionTypeList.TransactionTypeInfo> mTransactionTypeList;
    private TransactionTypeAdapter transactionTypeAdapter;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // TOP gravity with MATCH_PARENT width turns the dialog into a strip along the top edge
            // instead of a centred box.
            getDialog().getWindow().setGravity(Gravity.TOP);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // The adapter exists only from onCreate on, so getTransactionTypeAdapter returns null if
        // it is called before the fragment has been created.
        transactionTypeAdapter = new TransactionTypeAdapter(getActivity(), mTransactionTypeList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root view must be a RecyclerView, because the inflated view is cast to one
        // and returned as the whole dialog content.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.yjk_dialog_transaction_type, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(transactionTypeAdapter);
        return recyclerView;
    }

    public TransactionTypeAdapter getTransactionTypeAdapter() {
        return transactionTypeAdapter;
    }

    public static TransactionTypeDialogFragment newInstance(List<TransactionTypeList.TransactionTypeInfo> transactionTypeList) {
        TransactionTypeDialogFragment fragment = new TransactionTypeDialogFragment();
        // 与页面共用同一列表: 页面按位置取点中的类型
        fragment.mTransactionTypeList = transactionTypeList;
        return fragment;
    }
}
