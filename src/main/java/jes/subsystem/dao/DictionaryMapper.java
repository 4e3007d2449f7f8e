package jes.subsystem.dao;

/**
 * The platform's dictionaries; the range controller holds it, and calls nothing on it yet.
 */
public interface DictionaryMapper {
}
