/**
 * class for frame control
 *
 */
public final class FrameTimer 
{
	private long startTime;
	

	/**
	 * resets the timer
	 *
	 */
	public final synchronized void reset()
	{
		startTime = System.currentTimeMillis();

	} //end reset

	
	/**
	 * 
	 * @return the time elapsed since the timer was reset
	 *
	 */
	public final synchronized long elapsed()
	{
		return System.currentTimeMillis() - startTime;
	} //end elapsed

	
	/**
	 * waits for a partial amount of ms to reach target
	 *
	 */
	public final synchronized void waitRemaining(long targetTime)
	{
		// targetTime counts from the last reset, not from this call. After a reset, 30 ms of work
		// and waitRemaining(50), it sleeps 20 ms; if the target has already passed, it returns at
		// once.
		long remTime = targetTime - elapsed();
		if (remTime > 0)
		{
			sleep (remTime);
		}
	} //end waitRemaining

	
	/**
	 * sleeps for specified time
	 * 
	 */
	public final synchronized void sleep (long millis)
	{
		try 
		{
			// An interrupt is swallowed, so the frame can end early.
			Thread.currentThread().sleep (millis);
		}
		catch (Exception e) {}
	} //end sleep


}
