/*
 * Reports every RxJava error it receives through AndroidUtils.reportException, passing true along
 * with each error.
 */
package app.maps.ui;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer<Throwable> {
   @Override
   public final void accept(Throwable error) throws Exception {
      AndroidUtils.reportException(error, true);
   }
}
