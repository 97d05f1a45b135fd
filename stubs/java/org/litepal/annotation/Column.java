// Stand-in for LitePal's org.litepal.annotation.Column: a small replacement written from the app's calls;
// nullable = false makes the column NOT NULL.
package org.litepal.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    boolean nullable() default true;
}
