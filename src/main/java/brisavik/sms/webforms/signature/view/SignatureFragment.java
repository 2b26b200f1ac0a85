package brisavik.sms.webforms.signature.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.signature.model.SignatureData;
import brisavik.sms.webforms.signature.presenter.ISignaturePresenter;
import brisavik.sms.webforms.signature.presenter.SignaturePresenter;

/**
 * Signature pad added over a form. Done, Clear and Back go through SignaturePresenter; the result
 * goes back as a sticky SignatureData event, and the pad then leaves the back stack.
 */
public class SignatureFragment extends Fragment implements ISignatureFragment, View.OnClickListener {

    private SignatureView signatureView;
    private ISignaturePresenter iSignaturePresenter;
    private String mPath;
    private String mDimension;
    private String mKey;

    /**
     * The pad always starts blank: points are not drawn again. The path is the current image of
     * the slot ("" when none), and the key names the slot that receives the result.
     */
    public static Fragment newInstance(List<?> points, String dimension, String path, String key) {
        Bundle args = new Bundle();
        args.putString("dimension", dimension);
        args.putString("path", path);
        args.putString("key", key);
        Fragment fragment = new SignatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature, container, false);
        mDimension = getArguments().getString("dimension");
        mPath = getArguments().getString("path");
        mKey = getArguments().getString("key");
        signatureView = view.findViewById(R.id.signature_view);
        view.findViewById(R.id.btn_signature_back).setOnClickListener(this);
        view.findViewById(R.id.btn_signature_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_signature_done).setOnClickListener(this);
        iSignaturePresenter = new SignaturePresenter(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signature_done:
                iSignaturePresenter.onSignatureValidation(signatureView, mPath, mDimension, mKey);
                break;
            case R.id.btn_signature_clear:
                iSignaturePresenter.onClear(signatureView);
                break;
            case R.id.btn_signature_back:
                iSignaturePresenter.onBackPressed();
                break;
        }
    }

    @Override
    public void onDonePressed(SignatureData data) {
        // Sticky, so a form that registers later still receives it.
        EventBus.getDefault().postSticky(data);
        getFragmentManager().popBackStack();
    }
}
