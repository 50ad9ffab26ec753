/*
 * Turns a parsed mailto link into an ACTION_SEND intent aimed at mail apps.
 */
package com.cyroza.aftersale.utils;

import android.content.Intent;
import android.net.MailTo;

public class IntentUtil {

    /**
     * 由 mailto 链接生成发送邮件的 Intent
     */
    public static Intent getEmailIntent(MailTo mailTo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        // Carries only one To address and at most one Cc address, each wrapped in a one-element
        // array as the extras expect.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
        // Cc is added only when present; subject and body are put even when null.
        if (mailTo.getCc() != null) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
        return intent;
    }
}
