/*
 * Sets or checks a security question and answer for the app lock. onCreate fills the fixed
 * question array and loads any saved (question index, answer) pair from AnswerStore. initViews
 * then chooses one of two modes based on whether an intent extra is present. In set mode the
 * dropdown picks a question and the bottom button saves the index with the trimmed answer. In
 * reset mode the saved question is shown fixed, and a matching answer opens
 * KuaiYiWFLockSetActivity and finishes any running KuaiYiWFLockVerifyActivity. The bottom button
 * is enabled only while the trimmed answer is non-empty.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockSetActivity;
import com.app.booster.activity.KuaiYiWFLockVerifyActivity;
import com.app.booster.base.BaseActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.util.ActivityUtils;
import app.util.AnswerStore;
import app.util.StringDecoder;
import app.util.ToastUtils;

public class LockerAnswerSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index into questions; the default 0 matches the birth question shown when no answer is
     * saved.
     */
    private int selectedQuestion = 0;
    private EditText answerInput;
    /**
     * first is an index into questions and second the answer text; it is null when nothing was
     * loaded, which set mode checks for.
     */
    private Pair<Integer, String> savedAnswer;
    private String[] questions;
    private boolean resetMode;
    private TextInputLayout answerLayout;
    private TextView bottomButton;

    private void loadData() {
        // The order of this array defines the stored indices, so reordering it would change which
        // question a saved index names.
        this.questions = new String[]{
                getString(R.string.locker_question_birth), getString(R.string.locker_question_dad), getString(R.string.locker_question_mom),
                getString(R.string.locker_question_luck_no), getString(R.string.locker_question_teacher), getString(R.string.locker_question_sport),
                getString(R.string.locker_question_fruit), getString(R.string.locker_question_star)
        };
        Pair<Integer, String> answer = AnswerStore.loadAnswer();
        this.savedAnswer = answer;
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackClicked(view));
        this.bottomButton = findViewById(R.id.bottom_button);
        this.answerLayout = findViewById(R.id.et_layout);
        bottomButton.setOnClickListener(this);
        this.answerInput = findViewById(R.id.et_answer);
        answerInput.setFocusable(true);
        answerInput.requestFocus();
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Trimming means spaces alone leave the button disabled.
                boolean isEnabled = !TextUtils.isEmpty(charSequence.toString().trim());
                LockerAnswerSetActivity.getBottomButton(LockerAnswerSetActivity.this).setEnabled(isEnabled);
                // In reset mode a wrong-answer error is cleared as soon as the user edits the
                // answer.
                if (LockerAnswerSetActivity.isResetMode(LockerAnswerSetActivity.this)) {
                    LockerAnswerSetActivity.getAnswerLayout(LockerAnswerSetActivity.this).setError(null);
                }
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
        // Only the presence of the extra matters, not its value; reset mode reads savedAnswer
        // without a null check, so it expects an answer to be saved.
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            this.resetMode = true;
            ((TextView) findViewById(R.id.title_text)).setText(R.string.forget_the_password);
            ((TextView) findViewById(R.id.top_tip)).setText(R.string.security_question);
            ((TextInputLayout) findViewById(R.id.question_layout)).setEndIconVisible(false);
            bottomButton.setText(R.string.reset_lock_answer);
            ((AutoCompleteTextView) findViewById(R.id.filled_exposed_dropdown)).setText(this.questions[this.savedAnswer.first.intValue()]);
            answerLayout.setErrorEnabled(true);
            // Returning here skips the dropdown adapter, so in reset mode the question cannot be
            // changed.
            return;
        }
        AutoCompleteTextView questionView = findViewById(R.id.filled_exposed_dropdown);
        if (this.savedAnswer != null) {
            answerInput.setText(this.savedAnswer.second);
            answerInput.setSelection(this.savedAnswer.second.length());
            questionView.setText(this.questions[this.savedAnswer.first.intValue()]);
            // Without this, saving again without reselecting would store index 0 instead of the
            // saved question.
            this.selectedQuestion = this.savedAnswer.first;
        } else {
            questionView.setText(getString(R.string.locker_question_birth));
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.layout_security_question_item, this.questions);
        arrayAdapter.setDropDownViewResource(R.layout.layout_security_question_item);
        questionView.setAdapter(arrayAdapter);
        // The position i is an index into questions because the adapter was built from that array.
        questionView.setOnItemClickListener((adapterView, view, i, j) -> onQuestionSelected(adapterView, view, i, j));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onQuestionSelected(AdapterView adapterView, View view, int i, long j) {
        this.selectedQuestion = i;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bottom_button) {
            // The answer is trimmed before both the reset comparison and saving, so " cat " and
            // "cat" are treated alike; case still matters.
            String obj = answerInput.getText().toString().trim();
            if (TextUtils.isEmpty(obj)) {
                ToastUtils.show(StringDecoder.decode(""));
            } else if (this.resetMode) {
                if (TextUtils.equals(obj, (CharSequence) this.savedAnswer.second)) {
                    startActivity(new Intent(this, KuaiYiWFLockSetActivity.class));
                    // The verify screen is finished so that leaving the new lock setup does not
                    // return to it.
                    if (ActivityUtils.hasActivity(KuaiYiWFLockVerifyActivity.class)) {
                        ActivityUtils.getActivity(KuaiYiWFLockVerifyActivity.class).finish();
                    }
                    finish();
                    return;
                }
                // A wrong answer keeps this screen open and shows the error under the field.
                this.answerLayout.setError(StringDecoder.decode(""));
            } else {
                AnswerStore.saveAnswer(new Pair<>(Integer.valueOf(this.selectedQuestion), obj));
                ToastUtils.show(getString(R.string.lock_answer_set_success));
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4378F8));
        setContentView(R.layout.activity_locker_answer_set);
        // loadData must run before initViews, which reads questions and savedAnswer.
        loadData();
        initViews();
    }

    /**
     * Static accessors let the anonymous text watcher read these private fields.
     */
    public static TextView getBottomButton(LockerAnswerSetActivity self) {
        return self.bottomButton;
    }

    public static boolean isResetMode(LockerAnswerSetActivity self) {
        return self.resetMode;
    }

    public static TextInputLayout getAnswerLayout(LockerAnswerSetActivity self) {
        return self.answerLayout;
    }
}
