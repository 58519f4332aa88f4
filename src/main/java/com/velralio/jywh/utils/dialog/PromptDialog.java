/*
 * Builds a themed result popup with an image, a result line, a comment and an optional button,
 * using a fluent builder. The builder's setters only record values. create inflates the layout,
 * applies each recorded value that was set, and returns a new PromptDialog, which the caller then
 * shows.
 */
package com.velralio.jywh.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.jywh.R;

public class PromptDialog extends Dialog {
    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Values changed after create do not reach a dialog that is already built. Calling create
     * again builds a fresh dialog and replaces the one that getDialog returns.
     */
    public static class PromptDialogBuilder
    {
        private Context context;
        private boolean canTouchOut = false;
        private int dialogImgRes;
        private CharSequence comment;
        private CharSequence result;
        private CharSequence btnMessage;
        private DialogInterface.OnClickListener btnListener;
        ImageView dialogImg = null;
        TextView resultView = null;
        TextView commentView = null;
        Button btnView = null;
        /**
         * Null until create runs, and then holds the most recently built dialog.
         */
        public PromptDialog dialog;

        public PromptDialogBuilder(Context context)
        {
            this.context = context;
        }

        public PromptDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new PromptDialog(this.context , R.style.JinbaDialog);
            View layout = inflater.inflate(R.layout.fynn_prompt_dialog_jinba, null);

            dialogImg = (ImageView) layout.findViewById(R.id.iv_dialog_img);
            resultView = (TextView) layout.findViewById(R.id.tv_result);
            commentView = (TextView) layout.findViewById(R.id.tv_comment);
            btnView = (Button) layout.findViewById(R.id.btn_dialog);

            // A null result or comment leaves the layout's default text.
            if (this.result != null){
                resultView.setText(this.result);
            }

            if (this.comment != null){
                commentView.setText(this.comment);
            }

            // Without a button message the button is hidden even if a listener was given. With a
            // message but no listener the button shows but does nothing on tap.
            if (this.btnMessage != null){
                btnView.setText(this.btnMessage);

                if (this.btnListener != null) {
                    final PromptDialog builtDialog = dialog;
                    btnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The wrapped listener receives the built dialog and BUTTON_POSITIVE.
                            // The dialog is not dismissed here, so the listener must close it if
                            // needed.
                            btnListener.onClick(builtDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }else{
                btnView.setVisibility(View.GONE);
            }

            // Zero means no image was set, and the layout's drawable is kept.
            if (dialogImgRes != 0){
                dialogImg.setImageResource(dialogImgRes);
            }

            dialog.setContentView(layout);

            this.dialog.setCanceledOnTouchOutside(this.canTouchOut);

            return this.dialog ;
        }

        public PromptDialog getDialog(){
            return this.dialog;
        }

        /**
         * The listener is attached only when the message is non-null at the time create runs.
         */
        public PromptDialogBuilder setBtnMeaasge(CharSequence message, DialogInterface.OnClickListener listener)
        {
            this.btnMessage = message;
            this.btnListener = listener;
            return this;
        }

        public PromptDialogBuilder setCanTouchOut(boolean param){
            this.canTouchOut = param;
            return this;
        }

        public PromptDialogBuilder setComment(CharSequence comment)
        {
            this.comment = comment;
            return this;
        }

        public PromptDialogBuilder setDialogImg(int id)
        {
            this.dialogImgRes = id;
            return this;
        }

        public PromptDialogBuilder setResult(CharSequence result)
        {
            this.result = result;
            return this;
        }
    }
}
