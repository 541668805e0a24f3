/*
 * A CompletableFuture type that adds no members of its own.
 */
package pending;

import java.util.concurrent.CompletableFuture;

public class ListenableFuture extends CompletableFuture {
}
