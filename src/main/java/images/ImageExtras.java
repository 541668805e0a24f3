package images;

import java.util.Set;

// An image that carries extras by name; KNOWN_KEYS are the names it may use.
public interface ImageExtras {
    /**
     * Set.of makes an immutable set, so adding keys throws.
     */
    Set KNOWN_KEYS = Set.of("id", "uri_source", "image_format", "bitmap_config", "is_rounded");
}
