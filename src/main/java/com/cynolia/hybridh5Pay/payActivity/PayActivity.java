/*
 * Receives a pay type and an order message in its Intent, starts the payment right away in
 * onCreate through payVote, and passes the outcome to the static resultListener before finishing.
 * setResult calls the listener once and then clears it, so a caller has to set resultListener
 * again before each payment it starts here. Once the WeChat pay screen has been started, onRestart
 * sees the flag, clears it and finishes the activity.
 */
package com.cynolia.hybridh5Pay.payActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidquery.AQuery;

import com.SolraLixApplication;
import com.cynolia.hybridh5Pay.entity.PayResult;
import com.solralix.live.R;

/*
* 真正执行支付流程的中转站
* 该Activity只负责的是，接受传递进来的支付信息。并且真正的付费行为将在这里发生
* 并且付费的结果后，也将以接口形式通知给调用者。
* */

public class PayActivity extends BasePayActivity {

    private ProgressDialog mProgressDialog;
    private AQuery aQuery;
    public static final String PAY_TYPE_VALUE = "pay_type_value";
    public static final String PAY_MESSAGE = "pay_message";

    /**
     * Static: set by the caller, used once by setResult and then cleared.
     */
    public static payResultListener resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);

        aQuery = new AQuery(this);
        aQuery.id(R.id.pay_text).getTextView().setAlpha(0.5f);
        Intent intent = getIntent();
        if (intent != null) {
            payMessage = intent.getStringExtra(PAY_MESSAGE);
            // A missing type gives -1, which matches no pay type, so payVote reports a failure.
            payTypeValue = intent.getIntExtra(PAY_TYPE_VALUE, -1);
            payVote(payTypeValue, payMessage);
        } else {
            // Without an intent, a failure with code 1010 is reported and the activity finishes.
            PayResult payResult = new PayResult();
            payResult.setMessage(SolraLixApplication.res.getString(R.string.pay_failed));
            payResult.setResultCode(1010);
            setResult(payResult);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity after the WeChat screen was started closes it; the flag is
        // reset first so it does not carry over to the next payment.
        if (isHasPayedUI) {
            isHasPayedUI = false;//重置标记并关闭页面
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void preparePay() {


    }

    @Override
    public void paySuccess(PayResult payResult) {
        setResult(payResult);
    }

    @Override
    public void payFailed(PayResult errorResult) {
        setResult(errorResult);
    }

    @Override
    public void payError(PayResult payResult) {
        // An error finishes the activity without calling the listener.
        finish();
    }

    /**
     * An overload taking a PayResult, separate from Activity's own setResult. The listener is
     * cleared after one call so the result is not delivered twice, and the activity finishes
     * whether or not a listener was set.
     */
    public void setResult(PayResult payResult) {
        if (resultListener != null) {
            resultListener.payResult(payResult.getResultCode(), payResult.getMessage());
            resultListener = null;
        }
        finish();
    }

    /*
    * 支付结果通过回调的方式返回给调用者
    * */
    public interface payResultListener {
        public void payResult(int resultCode, String message);
    }

}
