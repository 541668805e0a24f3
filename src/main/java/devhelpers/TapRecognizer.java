package devhelpers;

// Recognizer of the double "R" reload key tap; the error box only creates it.
public class TapRecognizer {
}
