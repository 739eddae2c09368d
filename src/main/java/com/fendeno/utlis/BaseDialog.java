package com.fendeno.utlis;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fendeno.R;

/**
 * Floating dialog showing one layout. The Builder's flag says whether the dialog can be cancelled
 * (back key and a touch outside). The listener gets the layout's root when the dialog is first
 * shown, so the caller binds its buttons there.
 */
public class BaseDialog extends Dialog {
    private View mView;
    private Builder.OnShowDialogListener mListener;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener != null) {
            mListener.onShowDialog(mView);
        }
    }

    public static class Builder {
        private Context context;
        private int layoutRes;
        private boolean flag;
        private OnShowDialogListener listener;

        public interface OnShowDialogListener {
            void onShowDialog(View view);
        }

        public Builder(Context context, int layoutRes, boolean flag, OnShowDialogListener listener) {
            this.context = context;
            this.layoutRes = layoutRes;
            this.flag = flag;
            this.listener = listener;
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context, R.style.BaseDialogStyle);
            // inflated against a parent so that the layout's own width and height stay
            View view = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
            dialog.setContentView(view, view.getLayoutParams());
            dialog.setCancelable(flag);
            dialog.setCanceledOnTouchOutside(flag);
            dialog.mView = view;
            dialog.mListener = listener;
            return dialog;
        }
    }
}
