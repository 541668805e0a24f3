package loading;

import java.util.HashMap;

// Decoding and encoding options by name.
public class Options extends HashMap {
}
