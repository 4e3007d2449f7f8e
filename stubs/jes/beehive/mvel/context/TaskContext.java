// Stand-in for the report engine, which is not part of this module.
package jes.beehive.mvel.context;

/** The task a calculation runs in; the stand-in needs nothing from it. */
public class TaskContext {
}
