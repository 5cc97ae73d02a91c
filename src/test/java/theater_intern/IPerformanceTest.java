/*
 * Tests the pause, step, stop and lock requests of the performance control without a window.
 * Before each test, an observer that counts pause notifications is installed and a simulation is
 * started. A checkpoint is a checkStop call on another thread. A future that does not finish
 * within 300 ms counts as held there, which shows whether a request makes the checkpoint wait,
 * pass or throw.
 */
package theater_intern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IPerformanceTest {

	/**
	 * The shared performance instance; startSimulation in each setup clears requests left over
	 * from earlier tests.
	 */
	IPerformance perf = IPerformance.getIPerformance();
	AtomicInteger pauses = new AtomicInteger();

	@BeforeEach
	void start() {
		TheaterObserver.setObserver(new TheaterObserver() {
			public void paused() {
				pauses.incrementAndGet();
			}

			public void suspend() {
			}

			public void stop() {
			}

			public void trace(String command) {
			}
		});
		perf.startSimulation();
	}

	Future<Void> checkpoint() {
		return CompletableFuture.runAsync(perf::checkStop);
	}

	static void assertWaiting(Future<Void> f) {
		// A TimeoutException from a 300 ms get means checkStop is still blocking.
		assertThrows(TimeoutException.class, () -> f.get(300, TimeUnit.MILLISECONDS));
	}

	@Test
	void suspendPausesAtTheCheckpointUntilResumed() throws Exception {
		perf.suspendRequest();
		Future<Void> f = checkpoint();
		assertWaiting(f);
		assertEquals(1, pauses.get());
		perf.resumeRequest();
		f.get(1, TimeUnit.SECONDS);
		checkpoint().get(1, TimeUnit.SECONDS);
	}

	@Test
	void stepPassesOneCheckpointThenPauses() throws Exception {
		perf.suspendRequest();
		Future<Void> f = checkpoint();
		assertWaiting(f);
		// A step releases exactly the waiting checkpoint; the next one pauses again, raising the
		// pause count to 2.
		perf.stepRequest();
		f.get(1, TimeUnit.SECONDS);
		Future<Void> g = checkpoint();
		assertWaiting(g);
		assertEquals(2, pauses.get());
		perf.stopRequest();
		// Stopping wakes the held checkpoint with a StopException, which the future carries as its
		// cause.
		Exception e = assertThrows(Exception.class, () -> g.get(1, TimeUnit.SECONDS));
		assertTrue(e.getCause() instanceof StopException);
	}

	@Test
	void startClearsTheRequestsOfTheRunBefore() throws Exception {
		perf.stopRequest();
		perf.suspendRequest();
		// Requests made before a stop do not survive the next start: the checkpoint passes and no
		// pause is counted.
		perf.stopSimulation();
		assertTrue(perf.simulationStopped());
		perf.startSimulation();
		checkpoint().get(1, TimeUnit.SECONDS);
		assertEquals(0, pauses.get());
	}

	@Test
	void forceUnlockReleasesEveryHold() throws Exception {
		perf.forceLock();
		perf.forceLock();
		// One forceUnlock undoes two forceLock calls, so another thread can then take and release
		// the lock within a second.
		perf.forceUnlock();
		CompletableFuture.runAsync(() -> {
			perf.forceLock();
			perf.forceUnlock();
		}).get(1, TimeUnit.SECONDS);
	}
}
