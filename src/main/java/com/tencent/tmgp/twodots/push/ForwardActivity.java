/*
 * Declares an activity that adds nothing to BaseForwardActivity.
 */
package com.tencent.tmgp.twodots.push;

import com.tencent.msdk.push.BaseForwardActivity;

public class ForwardActivity extends BaseForwardActivity {

	
}
