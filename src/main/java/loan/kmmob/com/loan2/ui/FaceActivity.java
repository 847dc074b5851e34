package loan.kmmob.com.loan2.ui;

import loan.kmmob.com.loan2.module.BaseActivity;

/**
 * A screen that the app opens; it shows its label from the manifest.
 */
public class FaceActivity extends BaseActivity {
}
