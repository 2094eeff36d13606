/*
 * Empty AppCompatActivity subclass; adds no members or behavior of its own.
 */
package minebex.com.bsoft.activitys;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
