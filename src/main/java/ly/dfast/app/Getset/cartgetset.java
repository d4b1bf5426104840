package ly.dfast.app.Getset;

public class cartgetset {
}
