/**
 * Stage made with super(8, 5) whose solist is a new Program placed at 0, 2.
 */
public class MyStage extends theater.Stage {

	public MyStage() {
		super(8, 5);
		setSolist(new Program(), 0, 2);
	}
}
