package androidx.lifecycle;

public class B_2 extends MutableLiveData {
}
