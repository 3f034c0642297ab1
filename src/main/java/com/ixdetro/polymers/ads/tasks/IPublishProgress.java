package com.ixdetro.polymers.ads.tasks;

/**
 * Handed to {@link IDoInBackground#doInBackground}: the task reporting its progress. The ad tasks
 * of this app report none, so it has no members.
 */
public interface IPublishProgress<Progress> {
}
