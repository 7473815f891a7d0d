package beans;

public class MessageBean {
}
