/*
 * Maps text, with an optional original string, to a non-null CharSequence.
 */
package app.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Formatter {
  @NonNull CharSequence format(@Nullable String original, @NonNull String text);
}
